/* Part of the Fast Android Networking replacement (see com/androidnetworking/AndroidNetworking.java). */
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
