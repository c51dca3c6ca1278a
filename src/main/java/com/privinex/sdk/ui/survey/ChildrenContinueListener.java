/*
 * Moves the survey forward from the children step by passing that fragment's index to its host
 * listener.
 */
package com.privinex.sdk.ui.survey;

import android.view.View;

class ChildrenContinueListener implements View.OnClickListener {

    final ChildrenFragment fragment;

    ChildrenContinueListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.next(fragment.index);
    }
}
