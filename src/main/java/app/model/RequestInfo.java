/*
 * An empty serializable type, used as the return type of ResponseInfo.getRequest.
 */
package app.model;

import com.vendor.meta.Tag;

import java.io.Serializable;

@Tag(ids = {0, 92, 93, 94, 95, 96, 97})
public class RequestInfo implements Serializable {
}
