package com.solrolin.xiyou.pyw.fq;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
