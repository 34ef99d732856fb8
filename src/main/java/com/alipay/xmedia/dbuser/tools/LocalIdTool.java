/*
 * Implements APMLocalId by passing every call unchanged to the instance that the file service's
 * LocalIdTool.get() returns, so this class keeps no ids of its own.
 */
package com.alipay.xmedia.dbuser.tools;

import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

/** Local resource ids: the file service's id table. */
@XMediaService
public class LocalIdTool implements APMLocalId {

    /**
     * Fetched once when this object is built; the fully qualified name is needed because that
     * class has the same simple name as this one.
     */
    private final APMLocalId table =
            com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.LocalIdTool.get();

    @Override
    public void clean() {
        table.clean();
    }

    @Override
    public void saveIdWithPath(String localId, String path) {
        table.saveIdWithPath(localId, path);
    }

    @Override
    public String encodeToLocalId(String path) {
        return table.encodeToLocalId(path);
    }

    @Override
    public String decodeToPath(String localId) {
        return table.decodeToPath(localId);
    }

    @Override
    public boolean isLocalIdRes(String localId) {
        return table.isLocalIdRes(localId);
    }
}
