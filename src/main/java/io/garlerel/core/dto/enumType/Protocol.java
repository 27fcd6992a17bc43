package io.garlerel.core.dto.enumType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Enum;

/**
 * Protocol of a package member, named by the scheme of its URL, upper-cased.
 */
@Enum
@CompiledJson
public enum Protocol {
    LOCAL,
    HTTP
}
