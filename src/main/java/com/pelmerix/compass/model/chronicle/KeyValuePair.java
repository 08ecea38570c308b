/*
 * Generic two-part holder that Gson maps to a JSON object with "key" and "value" members; both
 * parts are mutable and unchecked.
 */
package com.pelmerix.compass.model.chronicle;

import com.google.gson.annotations.SerializedName;

public class KeyValuePair<TKey, TValue> {
    @SerializedName("key")
    private TKey Key;
    @SerializedName("value")
    private TValue Value;

    public KeyValuePair(TKey Key, TValue Value) {
        this.Key = Key;
        this.Value = Value;
    }

    public TKey getKey() {
        return Key;
    }

    public TValue getValue() {
        return Value;
    }

    public void setKey(TKey key) {
        this.Key = key;
    }

    public void setValue(TValue value) {
        this.Value = value;
    }

}
