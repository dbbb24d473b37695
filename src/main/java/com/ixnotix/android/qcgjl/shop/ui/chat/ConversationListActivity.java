package com.ixnotix.android.qcgjl.shop.ui.chat;

import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends BaseActivity {
}
