// Stands in for the Umeng share SDK's com.umeng.socialize.bean.RequestType (compile only: share is hidden in the app).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
