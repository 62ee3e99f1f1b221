/*
 * Creates a builder bound to the given context, hands it to a dialog object, then makes one final
 * call on that dialog.
 */
package ztku.cc;

import android.content.Context;

import arm.k;

public class BindingDialog{
    public static void bindingDialog(Context context) {
        Object dialog =  k.l_3(67);
        Object builder = k.l_3(68);
        k.l_6(69,builder,context);

        k.l_6(70,dialog,builder);
        k.l_5(71,dialog);

    }
}
