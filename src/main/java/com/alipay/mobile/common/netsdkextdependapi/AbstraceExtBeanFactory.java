package com.alipay.mobile.common.netsdkextdependapi;

/**
 * Hands out one bean of type T: the default implementation named in the bean table, or, when that
 * cannot be made, the backup that the api itself holds.
 */
public abstract class AbstraceExtBeanFactory<T> {

    private volatile T defaultBean;

    protected abstract T newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException;

    protected abstract T newBackupBean();

    public T getDefaultBean() {
        if (defaultBean == null) {
            synchronized (this) {
                if (defaultBean == null) {
                    T bean;
                    try {
                        bean = newDefaultBean();
                    } catch (Throwable e) {
                        bean = null;
                    }
                    defaultBean = bean != null ? bean : newBackupBean();
                }
            }
        }
        return defaultBean;
    }

    public void setDefaultBean(T bean) {
        defaultBean = bean;
    }
}
