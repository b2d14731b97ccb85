package com.lanrimex.lepai.model.json;

/**
 * Holds openid and a final reference to the JSONTencentUser passed to the constructor.
 */
public class JSONTencentUser$Data {
    public String openid;
    final JSONTencentUser owner;

    public JSONTencentUser$Data(JSONTencentUser parent) {
        owner = parent;
    }
}
