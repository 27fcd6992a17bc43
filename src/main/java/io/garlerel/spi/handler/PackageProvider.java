package io.garlerel.spi.handler;

import java.util.List;

public interface PackageProvider {

    /**
     * The member URLs of a package, as http://host:port; the scheme names the protocol.
     */
    List<String> getMemberURLs(String packageName);
}
