package com.ixsadex.base.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 非空校验
 * Validator reads value() and regular() by reflection, so the annotation is kept at run time.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotEmpty {
    /**
     * 校验失败时的提示字符串资源
     */
    int value();

    /**
     * 校验用的正则语句，整段文本须匹配
     */
    String regular() default "[\\s\\S]+";
}
