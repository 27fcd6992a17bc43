package io.garlerel.core.dto.enumType;

import com.dslplatform.json.CompiledJson;

import org.eclipse.microprofile.graphql.Enum;

/**
 * Aggregate functions over a field.
 */
@Enum
@CompiledJson
public enum Func {
    COUNT,
    MAX,
    MIN,
    SUM,
    AVG
}
