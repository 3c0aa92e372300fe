package com.evdarex.firstlite.net.callback;

/**
 * 任务结果数据的标记接口
 */
public interface TaskResult {

}
