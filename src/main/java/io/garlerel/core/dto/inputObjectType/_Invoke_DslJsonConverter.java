/*
 * Converts Invoke objects to and from JSON through DslJson. configure registers one
 * ObjectFormatConverter as the binder, reader and writer for Invoke, so DslJson lookups for Invoke
 * return it. Writing covers six properties: parameters, className, methodName, returnClassName,
 * thrownTypes and async. Depending on the DslJson omitDefaults setting, it writes either all six,
 * with nulls, or only the non-null ones. Reading enters through read, bind or readContent and
 * reaches bindContent, which expects the properties in that order. As soon as a name does not
 * match, it hands over to bindSlow, which accepts any order and skips unknown names.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class _Invoke_DslJsonConverter implements Configuration {
    /**
     * Encodes the property-name constants to bytes once, when the class loads.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Called by DslJson when this configuration is applied. The single converter created here
     * serves all three roles, so its lazily resolved parameter reader and writer are shared by
     * every later conversion.
     */
    @SuppressWarnings("unchecked")
    public void configure(DslJson __dsljson) {
        @SuppressWarnings("rawtypes")
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(Invoke.class, objectConverter);
        __dsljson.registerReader(Invoke.class, objectConverter);
        __dsljson.registerWriter(Invoke.class, objectConverter);
    }

    /**
     * Holds no state besides settings and the cached InvokeParameter converters. write drives the
     * output side, while read, bind and readContent drive the input side and all end in
     * bindContent.
     */
    public static final class ObjectFormatConverter implements FormatConverter<Invoke>, JsonReader.BindObject<Invoke> {
        /**
         * Fixed at construction from omitDefaults. When true, every property is written and
         * missing ones appear as null; when false, only non-null properties are written.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * thrownTypes is a collection of strings, so the library's string reader and writer handle
         * each element and need no lookup.
         */
        private final JsonReader.ReadObject<String> reader_thrownTypes;
        private final JsonWriter.WriteObject<String> writer_thrownTypes;
        /**
         * Stays null until first needed; see reader_parameters().
         */
        private JsonReader.ReadObject<InvokeParameter> reader_parameters;

        /**
         * Looks up the InvokeParameter reader on the first call and caches it, so that type needs
         * a registered converter only by the time the first parameters array is read. A failed
         * lookup throws ConfigurationException; because the field stays null, the lookup is tried
         * again on the next call.
         */
        private JsonReader.ReadObject<InvokeParameter> reader_parameters() {
            if (reader_parameters == null) {
                final Type manifest = InvokeParameter.class;
                reader_parameters = __dsljson.tryFindReader(manifest);
                if (reader_parameters == null) {
                    throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return reader_parameters;
        }

        private JsonWriter.WriteObject<InvokeParameter> writer_parameters;

        /**
         * Same lazy lookup and caching as reader_parameters(), for writing. It runs only when a
         * non-null parameters collection is written.
         */
        private JsonWriter.WriteObject<InvokeParameter> writer_parameters() {
            if (writer_parameters == null) {
                final Type manifest = InvokeParameter.class;
                writer_parameters = __dsljson.tryFindWriter(manifest);
                if (writer_parameters == null) {
                    throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return writer_parameters;
        }

        /**
         * A null instance is written as JSON null. Otherwise the object is opened and filled in
         * the mode chosen by alwaysSerialize.
         */
        @Override
        public final void write(JsonWriter writer, Invoke instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // writeContentMinimal ends every property with a comma, so the last byte is
                    // that comma and is replaced by the closing brace. With only className "A"
                    // set, the buffer holds {"className":"A", and becomes {"className":"A"}.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // Nothing was written, so there is no trailing comma to replace and the object
                    // becomes {}.
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        /**
         * Only the string element converters are fetched here; the InvokeParameter ones are
         * resolved lazily on first use.
         */
        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.reader_thrownTypes = com.dslplatform.json.StringConverter.READER;
            this.writer_thrownTypes = com.dslplatform.json.StringConverter.WRITER;
        }

        /**
         * A JSON null yields null. Any other value is bound into a fresh Invoke by bind, which
         * fails unless the value is an object.
         */
        @Override
        public Invoke read(JsonReader reader) throws IOException {
            if (reader.wasNull()) return null;
            return bind(reader, new Invoke());
        }

        /**
         * The quoted_ arrays carry a separating comma before every name except the first and are
         * used by writeContentFull, which writes all six in a fixed order. The name_ arrays hold
         * the bare name, used by writeContentMinimal and to confirm matches in bindContent.
         */
        private static final byte[] quoted_parameters = "\"parameters\":".getBytes(utf8);
        private static final byte[] name_parameters = "parameters".getBytes(utf8);
        private static final byte[] quoted_className = ",\"className\":".getBytes(utf8);
        private static final byte[] name_className = "className".getBytes(utf8);
        private static final byte[] quoted_methodName = ",\"methodName\":".getBytes(utf8);
        private static final byte[] name_methodName = "methodName".getBytes(utf8);
        private static final byte[] quoted_returnClassName = ",\"returnClassName\":".getBytes(utf8);
        private static final byte[] name_returnClassName = "returnClassName".getBytes(utf8);
        private static final byte[] quoted_thrownTypes = ",\"thrownTypes\":".getBytes(utf8);
        private static final byte[] name_thrownTypes = "thrownTypes".getBytes(utf8);
        private static final byte[] quoted_async = ",\"async\":".getBytes(utf8);
        private static final byte[] name_async = "async".getBytes(utf8);

        /**
         * Emits all six properties in declared order and writes null for any missing value. It
         * adds no trailing comma, so write only appends the closing brace.
         */
        @Override
        public void writeContentFull(JsonWriter writer, Invoke instance) {
            writer.writeAscii(quoted_parameters);
            if (instance.getParameters() == null) writer.writeNull();
            else writer.serialize(instance.getParameters(), writer_parameters());
            writer.writeAscii(quoted_className);
            if (instance.getClassName() == null) writer.writeNull();
            else com.dslplatform.json.StringConverter.serialize(instance.getClassName(), writer);
            writer.writeAscii(quoted_methodName);
            if (instance.getMethodName() == null) writer.writeNull();
            else com.dslplatform.json.StringConverter.serialize(instance.getMethodName(), writer);
            writer.writeAscii(quoted_returnClassName);
            if (instance.getReturnClassName() == null) writer.writeNull();
            else com.dslplatform.json.StringConverter.serialize(instance.getReturnClassName(), writer);
            writer.writeAscii(quoted_thrownTypes);
            // A non-null thrownTypes collection is written as a JSON array, each element through
            // the string writer.
            if (instance.getThrownTypes() == null) writer.writeNull();
            else writer.serialize(instance.getThrownTypes(), writer_thrownTypes);
            writer.writeAscii(quoted_async);
            if (instance.getAsync() == null) writer.writeNull();
            else com.dslplatform.json.BoolConverter.serialize(instance.getAsync(), writer);
        }

        /**
         * Emits each non-null property as "name":value followed by a comma. The return value tells
         * write whether the last byte is a comma it must overwrite.
         */
        @Override
        public boolean writeContentMinimal(JsonWriter writer, Invoke instance) {
            boolean hasWritten = false;
            if (instance.getParameters() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_parameters);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getParameters(), writer_parameters());
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getClassName() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_className);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                com.dslplatform.json.StringConverter.serialize(instance.getClassName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getMethodName() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_methodName);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                com.dslplatform.json.StringConverter.serialize(instance.getMethodName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getReturnClassName() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_returnClassName);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                com.dslplatform.json.StringConverter.serialize(instance.getReturnClassName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getThrownTypes() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_thrownTypes);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getThrownTypes(), writer_thrownTypes);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getAsync() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_async);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                com.dslplatform.json.BoolConverter.serialize(instance.getAsync(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        /**
         * Requires the reader to be on the '{' token, then moves to the first token inside and
         * fills the given instance. Properties absent from the JSON keep the values the instance
         * already had.
         */
        @Override
        public Invoke bind(JsonReader reader, Invoke instance) throws IOException {
            if (reader.last() != '{')
                throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * For callers whose reader has already moved past the '{'; binds straight into a new
         * Invoke.
         */
        @Override
        public Invoke readContent(JsonReader reader) throws IOException {
            final Invoke instance = new Invoke();
            bindContent(reader, instance);
            return instance;
        }

        // fast path for properties in declared order; falls back to bindSlow otherwise
        public void bindContent(JsonReader reader, Invoke instance) throws IOException {
            // An empty object sets nothing.
            if (reader.last() == '}') return;
            // The weak hash is a cheap first filter, and wasLastName confirms the exact bytes. On
            // any mismatch, bindSlow takes over with the name already read, so it can switch on
            // the reader's last hash without reading the name again.
            if (reader.fillNameWeakHash() == 1076 && reader.wasLastName(name_parameters)) {
                reader.getNextToken();
                instance.setParameters(reader.readCollection(reader_parameters()));
            } else {
                bindSlow(reader, instance, 0);
                return;
            }
            // After each value, '}' ends the object early and leaves later properties unset. Any
            // token other than ',' is a parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 919 && reader.wasLastName(name_className)) {
                reader.getNextToken();
                instance.setClassName(com.dslplatform.json.StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 1026 && reader.wasLastName(name_methodName)) {
                reader.getNextToken();
                instance.setMethodName(com.dslplatform.json.StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 1559 && reader.wasLastName(name_returnClassName)) {
                reader.getNextToken();
                instance.setReturnClassName(com.dslplatform.json.StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 3);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 1207 && reader.wasLastName(name_thrownTypes)) {
                reader.getNextToken();
                instance.setThrownTypes(reader.readCollection(reader_thrownTypes));
            } else {
                bindSlow(reader, instance, 4);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 542 && reader.wasLastName(name_async)) {
                reader.getNextToken();
                // The nullable reader turns a JSON null into a null Boolean instead of failing.
                instance.setAsync(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
            } else {
                bindSlow(reader, instance, 5);
                return;
            }
            // All six matched in order. Any further properties, such as unknown names or repeats,
            // go to bindSlow, and the closing-brace check below still applies.
            if (reader.getNextToken() == '}') return;
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 6);
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Binds the current property, whose name the reader has already read, then every remaining
         * one in any order. Each known name calls its setter, so a repeated name keeps the last
         * value.
         */
        private void bindSlow(JsonReader reader, Invoke instance, int index) throws IOException {
            // getLastHash returns the hash computed when bindContent read this name, so the name
            // is not read twice.
            switch (reader.getLastHash()) {
                case 1218784985:
                    // Each case moves onto the value, reads it, then advances to the following ','
                    // or '}' for the loop below.
                    reader.getNextToken();
                    instance.setParameters(reader.readCollection(reader_parameters()));
                    reader.getNextToken();
                    break;
                case -193373476:
                    reader.getNextToken();
                    instance.setClassName(com.dslplatform.json.StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -512591213:
                    reader.getNextToken();
                    instance.setMethodName(com.dslplatform.json.StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -447993638:
                    reader.getNextToken();
                    instance.setReturnClassName(com.dslplatform.json.StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1911402968:
                    reader.getNextToken();
                    instance.setThrownTypes(reader.readCollection(reader_thrownTypes));
                    reader.getNextToken();
                    break;
                case -1577596401:
                    reader.getNextToken();
                    instance.setAsync(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                // For an unknown property the value is skipped, so extra fields in the input do
                // not fail the read.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Continues while a comma follows the last value. A '}' or any other token ends the
            // loop and is checked below.
            while (reader.last() == ',') {
                reader.getNextToken();
                // fillName reads the next property name and returns its hash, which is matched
                // against the same case labels as above.
                switch (reader.fillName()) {
                    case 1218784985:
                        reader.getNextToken();
                        instance.setParameters(reader.readCollection(reader_parameters()));
                        reader.getNextToken();
                        break;
                    case -193373476:
                        reader.getNextToken();
                        instance.setClassName(com.dslplatform.json.StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -512591213:
                        reader.getNextToken();
                        instance.setMethodName(com.dslplatform.json.StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -447993638:
                        reader.getNextToken();
                        instance.setReturnClassName(com.dslplatform.json.StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -1911402968:
                        reader.getNextToken();
                        instance.setThrownTypes(reader.readCollection(reader_thrownTypes));
                        reader.getNextToken();
                        break;
                    case -1577596401:
                        reader.getNextToken();
                        instance.setAsync(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // Anything but '}' after the last property, such as a missing comma, is a parse error.
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
