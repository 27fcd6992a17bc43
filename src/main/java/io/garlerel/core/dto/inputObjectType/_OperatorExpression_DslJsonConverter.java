/*
 * Converts OperatorExpression objects to and from JSON through DslJson, with configure registering
 * one ObjectFormatConverter as binder, reader and writer. arr is a collection read and written
 * with the converters DslJson finds for Operator. val and opr are written as their quoted name()
 * and read back through the readStatic method of the Operator enum converter. Writing follows the
 * omitDefaults setting. Reading tries the declared order arr, val, opr before falling back to
 * bindSlow, which accepts any order.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType.Operator;

import java.io.IOException;
import java.nio.charset.Charset;

public class _OperatorExpression_DslJsonConverter implements Configuration {
    /**
     * Encodes the property-name constants to bytes once, when the class loads.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Called by DslJson when this configuration is applied; the single converter serves all three
     * roles.
     */
    @SuppressWarnings("unchecked")
    public void configure(DslJson __dsljson) {
        @SuppressWarnings("rawtypes")
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(OperatorExpression.class, objectConverter);
        __dsljson.registerReader(OperatorExpression.class, objectConverter);
        __dsljson.registerWriter(OperatorExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<OperatorExpression>, JsonReader.BindObject<OperatorExpression> {
        /**
         * Taken from omitDefaults at construction. When true, all three properties are written,
         * with nulls; when false, only non-null ones are written.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Resolved once in the constructor rather than lazily, so they hold whatever DslJson can
         * find for Operator when this converter is built.
         */
        private final JsonReader.ReadObject<Operator> reader_arr;
        private final JsonWriter.WriteObject<Operator> writer_arr;

        /**
         * A null instance becomes JSON null. Otherwise the object is opened and filled in the mode
         * chosen by alwaysSerialize.
         */
        @Override
        public final void write(JsonWriter writer, OperatorExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // The minimal writer leaves a trailing comma, which is overwritten with '}'.
                    // With only arr set to an empty collection, {"arr":[], becomes {"arr":[]}.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // No property was written, so there is no comma to replace; appending '}'
                    // gives {}.
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.reader_arr = __dsljson.tryFindReader(Operator.class);
            this.writer_arr = __dsljson.tryFindWriter(Operator.class);
        }

        /**
         * A JSON null gives null. Otherwise bind requires an object and fills a new
         * OperatorExpression.
         */
        @Override
        public OperatorExpression read(JsonReader reader) throws IOException {
            if (reader.wasNull()) return null;
            return bind(reader, new OperatorExpression());
        }

        /**
         * The quoted_ forms include the leading comma except for the first property and serve
         * writeContentFull. The name_ forms serve writeContentMinimal and the exact-name check in
         * bindContent.
         */
        private static final byte[] quoted_arr = "\"arr\":".getBytes(utf8);
        private static final byte[] name_arr = "arr".getBytes(utf8);
        private static final byte[] quoted_val = ",\"val\":".getBytes(utf8);
        private static final byte[] name_val = "val".getBytes(utf8);
        private static final byte[] quoted_opr = ",\"opr\":".getBytes(utf8);
        private static final byte[] name_opr = "opr".getBytes(utf8);

        /**
         * Always writes arr, val and opr in that order, with null for missing values and no
         * trailing comma.
         */
        @Override
        public void writeContentFull(JsonWriter writer, OperatorExpression instance) {
            writer.writeAscii(quoted_arr);
            if (instance.getArr() == null) writer.writeNull();
            else writer.serialize(instance.getArr(), writer_arr);
            writer.writeAscii(quoted_val);
            if (instance.getVal() == null) writer.writeNull();
            else {
                // val and opr are written as their constant name in quotes rather than through a
                // looked-up writer.
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quoted_opr);
            if (instance.getOpr() == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        /**
         * Writes each non-null property followed by a comma and returns whether any was written.
         * This tells write whether the last byte is a comma to replace.
         */
        @Override
        public boolean writeContentMinimal(JsonWriter writer, OperatorExpression instance) {
            boolean hasWritten = false;
            if (instance.getArr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_arr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getArr(), writer_arr);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_val);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getOpr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_opr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        /**
         * Needs the reader on '{'. It advances inside and binds into the given instance, leaving
         * properties absent from the JSON unchanged.
         */
        @Override
        public OperatorExpression bind(JsonReader reader, OperatorExpression instance) throws IOException {
            if (reader.last() != '{')
                throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Used when the reader is already past '{'; binds into a new instance.
         */
        @Override
        public OperatorExpression readContent(JsonReader reader) throws IOException {
            final OperatorExpression instance = new OperatorExpression();
            bindContent(reader, instance);
            return instance;
        }

        // fast path for properties in declared order; falls back to bindSlow otherwise
        public void bindContent(JsonReader reader, OperatorExpression instance) throws IOException {
            // An empty object has nothing to set.
            if (reader.last() == '}') return;
            // The weak hash filters cheaply and wasLastName confirms the exact name. A mismatch
            // hands the already-read name to bindSlow.
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(reader_arr));
            } else {
                bindSlow(reader, instance, 0);
                return;
            }
            // An early '}' leaves the remaining properties unset. Any token other than ',' is a
            // parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                reader.getNextToken();
                // A JSON null sets val to null; any other value is decoded by the Operator enum
                // converter.
                instance.setVal(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                reader.getNextToken();
                instance.setOpr(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            // After opr, any further properties go through bindSlow, which skips unknown names.
            if (reader.getNextToken() == '}') return;
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 3);
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Binds the current, already-named property, then loops over the rest by comma. Repeated
         * names keep the last value, and unknown names have their values skipped.
         */
        private void bindSlow(JsonReader reader, OperatorExpression instance, int index) throws IOException {
            // getLastHash reuses the hash computed when bindContent read the name.
            switch (reader.getLastHash()) {
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(reader_arr));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                // Values of unknown names are skipped, so extra input fields do not fail the read.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Each further property name is read by fillName and matched against the same hashes
            // as the first switch.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(reader_arr));
                        reader.getNextToken();
                        break;
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    case -1222469624:
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : io.garlerel.core.dto.enumType._Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // The object must close with '}' after the last property.
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
