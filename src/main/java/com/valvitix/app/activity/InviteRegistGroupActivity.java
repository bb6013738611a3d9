package com.valvitix.app.activity;

/**
 * 集团邀请注册: the invitation of InviteRegistActivity for a group company, whose members
 * register under the group.
 */
public class InviteRegistGroupActivity extends InviteRegistActivity {

    @Override
    public void initView() {
        super.initView();
        txtTitle.setText("集团邀请注册");
    }
}
