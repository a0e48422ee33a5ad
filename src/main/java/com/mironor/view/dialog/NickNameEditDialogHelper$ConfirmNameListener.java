package com.mironor.view.dialog;

public interface NickNameEditDialogHelper$ConfirmNameListener {
}
