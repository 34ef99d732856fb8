/*
 * Base for a startup task that carries its own scheduling settings: the pipeline it belongs to, an
 * optional serial group, an optional thread name and a priority. These are plain mutable fields
 * that default to empty strings and Integer.MAX_VALUE, and subclasses supply run().
 */
package com.alipay.iot.framework.api.valve;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * IoT环境抽象闸门任务
 * 
 */
@MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="api", Level="framework", Product="框架")
public abstract class ValveRunnable implements Runnable {
	/**
	 * 启动时机pipeline名称
	 */
	private String mPipelineName = "";
	/**
	 * 执行时分组
	 */
	private String mGroupName = "";
	/**
	 * 执行时任务运行的线程名称，可选，为空时使用默认线程名
	 */
	private String mThreadName = "";

	/**
	 * 执行时任务运行的优先级，可选
	 */
	private int mPriority = Integer.MAX_VALUE;

    public String getPipelineName() {
        return mPipelineName;
    }

    public void setPipelineName(String pipelineName) {
        this.mPipelineName = pipelineName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getThreadName() {
        return mThreadName;
    }

    /**
     * An empty thread name makes PipelineManager.executePipeline run the task under the name
     * "valve" instead.
     */
    public void setThreadName(String threadName) {
        this.mThreadName = threadName;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Only used for grouped valves, which PipelineManager submits with Integer.MAX_VALUE minus
     * this value.
     */
    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    @Override
    public String toString() {
        return "ValveRunnable{" +
                "pipelineName='" + mPipelineName + '\'' +
                ", groupName='" + mGroupName + '\'' +
                ", threadName='" + mThreadName + '\'' +
                ", priority=" + mPriority +
                '}';
    }
}
