/*
 * Checks that Validator reads the validation annotations on Form's EditText fields and returns the
 * value of the rule that fails. check() writes a field's text and runs validateField on a new
 * Validator built from form. The last steps run validateAll over all three fields, first with
 * every field valid and then with one field cleared.
 */
package com.ixsadex.base.validator;

import android.widget.EditText;

import com.ixsadex.base.validator.annotation.Money;
import com.ixsadex.base.validator.annotation.NotEmpty;
import com.ixsadex.base.validator.annotation.Phone;
import com.ixsadex.base.validator.annotation.SmsCode;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The annotations as Validator reads them; the result is the failing rule's value, 0 if valid.
 */
public class ValidatorTest extends ShopFlow {
    /**
     * The values are distinct and non-zero, so each assertion shows which rule failed while 0
     * stays free to mean valid.
     */
    private static final int EMPTY = 1, PHONE = 2, CODE = 3, MONEY = 4;

    public static class Form {
        @NotEmpty(EMPTY)
        @Phone(PHONE)
        public EditText phone;
        @SmsCode(CODE)
        public EditText code;
        @Money(MONEY)
        public EditText money;
    }

    private int check(EditText field, String text) {
        field.setText(text);
        // A new Validator is built on every call, so it reads the form's fields as they are now;
        // the fields must be assigned before the first check.
        return Validator.create(form).validateField(field);
    }

    private final Form form = new Form();

    @Test
    public void annotationsGiveTheirValues() {
        form.phone = new EditText(app);
        form.code = new EditText(app);
        form.money = new EditText(app);
        // 空的手机号: 报"不能为空", 不报格式
        assertEquals(EMPTY, check(form.phone, ""));
        assertEquals(PHONE, check(form.phone, "1380000000"));
        assertEquals(CODE, check(form.code, "12345a"));
        // A trailing dot with no decimal digits fails the money rule.
        assertEquals(MONEY, check(form.money, "1."));
        // 小数位数留给页面自己检查
        assertEquals(0, check(form.money, "12.345"));
        // 全部通过
        check(form.phone, "13800000000");
        check(form.code, "123456");
        assertEquals(0, Validator.create(form).validateAll());
        form.code.setText("");
        // Clearing only the code makes validateAll return CODE, while phone and money still hold
        // passing values.
        assertEquals(CODE, Validator.create(form).validateAll());
    }
}
