package io.garlerel.core.dto.enumType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Enum;

/**
 * Comparison applied by a filter expression to its val or arr.
 */
@Enum
@CompiledJson
public enum Operator {
    EQ,
    IN
}
