package com.ixsadex.base.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 金额校验：非负的数字；小数位数由页面自己检查
 * Validator reads value() and regular() by reflection, so the annotation is kept at run time.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Money {
    /**
     * 校验失败时的提示字符串资源
     */
    int value();

    /**
     * 校验用的正则语句，整段文本须匹配
     */
    String regular() default "\\d+(\\.\\d+)?";
}
