/*
 * Sort direction, written and read as its quoted constant name.
 */
package io.garlerel.core.dto.enumType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Enum;

/**
 * Sort direction.
 */
@Enum
@CompiledJson
public enum Sort {
    ASC,
    DESC
}
