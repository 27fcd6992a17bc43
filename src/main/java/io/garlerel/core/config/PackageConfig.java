package io.garlerel.core.config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Filled by the host's config loader.
 */
public class PackageConfig {

    private String packageName;

    /**
     * Package name to the URLs of its members.
     */
    private Map<String, List<String>> members = new ConcurrentHashMap<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Map<String, List<String>> getMembers() {
        return members;
    }

    public void setMembers(Map<String, List<String>> members) {
        this.members = new ConcurrentHashMap<>(members);
    }
}
