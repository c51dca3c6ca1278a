/*
 * Dialog button listener that holds FiltersActivity, and its onClick takes no action for any
 * button.
 */
package com.privinex.sdk.ui;

import android.content.DialogInterface;

class FiltersDialogClickListener implements DialogInterface.OnClickListener {
final FiltersActivity activity;

FiltersDialogClickListener(FiltersActivity activity) {
  this.activity = activity;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {

}
}
