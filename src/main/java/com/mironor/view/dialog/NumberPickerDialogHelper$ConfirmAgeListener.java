package com.mironor.view.dialog;

public interface NumberPickerDialogHelper$ConfirmAgeListener {

    void onAgeConfirmed(int age);
}
