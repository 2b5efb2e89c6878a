/*
 * Declares StatCategory, an empty annotation with SOURCE retention, absent from compiled classes
 * and reflection.
 */
package com.bradarix.tlx.tools.network.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * StringReference常量指示类
 * <p/>
 * 此类用于定义各种参数所允许的取值范围（String类型）。
 */
public interface StringReference {

    @Retention(RetentionPolicy.SOURCE)
    @interface StatCategory {
    }
}
