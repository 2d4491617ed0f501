package com.oplus.contextaware.fact;

/**
 * 事实理的添加、删除的结果回调。
 */
public interface FactManagerCallBack {
    /**
     * Callback codes start at zero, unlike the 1001 and 2001 ranges in the constants package.
     */
    int SUCCESS = 0;
    int FAILURE_CLIENT_ERROR = 1;
    int FAILURE_SERVER_ERROR = 2;

    /**
     * 事实管理的执行结果回调
     *
     * @param code 错误码：成功-0, 客户端失败-1, 服务端失败-2
     * @param msg  错误信息
     */
    void onResult(int code, String msg);
}
