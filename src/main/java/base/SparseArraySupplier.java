package base;

import android.util.SparseArray;

/**
 * Supplies a SparseArray of parameters.
 */
public abstract class SparseArraySupplier {

    public abstract SparseArray<Object> get();
}
