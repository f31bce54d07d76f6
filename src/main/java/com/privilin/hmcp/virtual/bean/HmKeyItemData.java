/*
 * Plain data for one key entry: a key string, a numeric code, a key type and an image resource id,
 * plus a mutable Extra that holds a modification flag and a data index. Nothing here interprets
 * these values.
 */
package com.privilin.hmcp.virtual.bean;

public class HmKeyItemData
{
    private String key;
    private int code;
    private int keyType;
    private int imageResId;
    private Extra extra;

    public HmKeyItemData(String key, int code, int keyType, int imageResId)
    {
        // Extra is always created, so getExtra is non-null until setExtra(null) is called.
        this.extra = new Extra();
        this.key = key;
        this.code = code;
        this.keyType = keyType;
        this.imageResId = imageResId;
    }

    public HmKeyItemData(String key, int code, int keyType)
    {
        // Uses 0 as the image resource id when none is given.
        this(key, code, keyType, 0);
    }

    public int getCode()
    {
        return code;
    }

    public Extra getExtra()
    {
        return extra;
    }

    public int getImageResId()
    {
        return imageResId;
    }

    public String getKey()
    {
        return key;
    }

    public int getKeyType()
    {
        return keyType;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setExtra(Extra extra)
    {
        this.extra = extra;
    }

    public void setImageResId(int imageResId)
    {
        this.imageResId = imageResId;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setKeyType(int keyType)
    {
        this.keyType = keyType;
    }

    @Override
    public String toString()
    {
        return "HmKeyItemData{" + "key='" + key + '\'' + ", code=" + code + ", keyType=" + keyType + ", imageResId=" + imageResId + ", extra=" + extra + '}';
    }

    /**
     * Per-entry bookkeeping kept apart from the key definition itself.
     */
    public static class Extra
    {
        private boolean modified;
        private int dataIndex;

        public Extra()
        {
            // dataIndex is -1 until setDataIndex assigns a position, and modified starts false.
            this.dataIndex = -1;
        }

        public int getDataIndex()
        {
            return dataIndex;
        }

        public boolean isModified()
        {
            return modified;
        }

        public void setDataIndex(int dataIndex)
        {
            this.dataIndex = dataIndex;
        }

        public void setModified(boolean modified)
        {
            this.modified = modified;
        }

        @Override
        public String toString()
        {
            return "Extra{" + "dataIndex=" + dataIndex + ", modified=" + modified + '}';
        }
    }
}
