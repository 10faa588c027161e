/*
 * Checks EditText fields of a target object against regex annotations on those fields. validateAll
 * and validateField find fields by reflection, read the text and pass it with the field's
 * annotations to validateWithAnnotations. That method reads each annotation's regular and value
 * members and turns a whole-string mismatch into that value as the status. A status of 0 means
 * valid; a positive one names the failed rule.
 */
package com.ixsadex.base.validator;

import android.widget.EditText;

import com.ixsadex.base.validator.annotation.NotEmpty;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class Validator {
    private final Object target;

    private Validator(Object target) {
        this.target = target;
    }

    /**
     * 验证状态码
     * >0 表示验证有错误
     *
     * @param editText    需要校验的编辑框
     * @param annotations 关联的注解列表
     * @return 返回对应状态码
     */
    private int validateWithAnnotations(String editText, Annotation[] annotations) {
        int status = 0;
        for (Annotation annotation : annotations) {
            //如果有报错，则在下一循环中只返回不为空的值
            if (status > 0 && !annotation.annotationType().isAssignableFrom(NotEmpty.class)) {
                continue;
            }

            try {
                //反向获取对应注解成员
                Method regularMethod = annotation.getClass().getDeclaredMethod("regular");
                // Annotations without regular and value members throw NoSuchMethodException, which
                // is printed, and that annotation is skipped.
                Method valueMethod = annotation.getClass().getDeclaredMethod("value");
                if (regularMethod == null || valueMethod == null) {
                    continue;
                }
                //获取对应注解的值,即正则语句和状态码
                String regular = regularMethod.invoke(annotation).toString();
                int value = (int) valueMethod.invoke(annotation);
                //如果编辑框内容不匹配正则语句，则返回对应状态码
                if (!Pattern.matches(regular, editText)) {
                    status = value;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static Validator create(Object target) {
        return new Validator(target);
    }


    /**
     * 验证全部编辑框
     */
    public int validateAll() {

        Field[] fields = target.getClass().getDeclaredFields();
        int status=0;
        //根据注解来找出对应fields,查出其关联的注解和类变量
        for (Field field : fields) {
            try {

                //指定EditText对应的field变量
                Object editText = field.get(target);
                if (!(editText instanceof EditText)) {
                    continue;
                }
                String text = ((EditText) editText).getText().toString();

                //验证编辑框内容是否符合正则语句
                status = validateWithAnnotations(text, field.getAnnotations());
                // Stops at the first field with a positive status; 0 comes back when all pass or
                // no field holds an EditText.
                if(status>0){
                    return status;
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 验证单个编辑框
     *
     * @param editText 需要校验的编辑框
     */
    public int validateField(EditText editText) {
        int status = 0;
        Field[] fields = target.getClass().getDeclaredFields();
        Field field = null;
        for (Field f : fields) {
            try {
                // Matched by identity, so the EditText must be the very object held in one of the
                // target's fields.
                if (f.get(target) == editText) {
                    field = f;
                    break;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (field == null) {
            throw new RuntimeException("Annotation not found!");
        }

        status = validateWithAnnotations(editText.getText().toString(), field.getAnnotations());
        return status;
    }
}
