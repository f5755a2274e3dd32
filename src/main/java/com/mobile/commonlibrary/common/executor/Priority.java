package com.mobile.commonlibrary.common.executor;

/**
 * 优先级
 * <p/>
 * 1) ordinal 方法:
 * 获取对象枚举的位置指数
 */
public enum Priority {
    /**
     * Declaration order matters: ordinal() ranks tasks, from LOW as least urgent to IMMEDIATE as
     * most.
     */
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
