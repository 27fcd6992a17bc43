/*
 * Holds the names of the meta fields of mutation inputs, each with a default that its setter can
 * replace.
 */
package io.garlerel.core.config;

/**
 * Filled by the host's config loader. Names the meta fields of mutations.
 */
public class MutationConfig {

    private String versionFieldName = "version";

    /**
     * Read by MetaInputApi.metaInput, which adds this field only to inputs whose id is absent or
     * null.
     */
    private String createTimeFieldName = "createTime";

    /**
     * Read by MetaInputApi.metaInput, which sets this field on every input it receives.
     */
    private String updateTimeFieldName = "updateTime";

    public String getVersionFieldName() {
        return versionFieldName;
    }

    public void setVersionFieldName(String versionFieldName) {
        this.versionFieldName = versionFieldName;
    }

    public String getCreateTimeFieldName() {
        return createTimeFieldName;
    }

    public void setCreateTimeFieldName(String createTimeFieldName) {
        this.createTimeFieldName = createTimeFieldName;
    }

    public String getUpdateTimeFieldName() {
        return updateTimeFieldName;
    }

    public void setUpdateTimeFieldName(String updateTimeFieldName) {
        this.updateTimeFieldName = updateTimeFieldName;
    }
}
