package io.garlerel.core.dto.enumType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Enum;

/**
 * How several filter expressions are combined.
 */
@Enum
@CompiledJson
public enum Conditional {
    AND,
    OR
}
