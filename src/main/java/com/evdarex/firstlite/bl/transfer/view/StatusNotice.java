/*
 * Wraps ToastUtil.showStatusToast with its flag set to true, so transfer views show status
 * messages one way.
 */
package com.evdarex.firstlite.bl.transfer.view;

import com.evdarex.firstlite.utils.ui.ToastUtil;

/**
 * 状态提示：在屏幕中间显示一条进行中的状态（如"数据同步中"）
 */
class StatusNotice {

    static void show(String message) {
        ToastUtil.showStatusToast(message, true);
    }
}
