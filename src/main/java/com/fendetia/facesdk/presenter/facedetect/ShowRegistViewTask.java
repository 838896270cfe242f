/*
 * Delayed step that opens the registration view with the manager's phone unless the activity is
 * finishing, passing null instead of an empty phone.
 */
package com.fendetia.facesdk.presenter.facedetect;

class ShowRegistViewTask implements Runnable {
    final AuthSuccessHandler parent;

    ShowRegistViewTask(AuthSuccessHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.accountManager.activity.isFinishing())
            return;

        if (parent.accountManager.phone.equals("")) {
            parent.accountManager.phone = null;
        }
        parent.accountManager.view.showRegistView(parent.accountManager.phone);
    }
}
