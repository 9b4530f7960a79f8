package com.jalvotia.entertainment.kids_animal;

public final class BuildConfig {
}
