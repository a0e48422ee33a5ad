/*
 * Contains only an empty ConfirmNameListener interface, which declares no methods.
 */
package com.mironor.view.dialog;

public class NickNameEditDialogHelper {

    public interface ConfirmNameListener {
    }
}
