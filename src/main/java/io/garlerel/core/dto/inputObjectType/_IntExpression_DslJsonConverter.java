/*
 * Converts IntExpression objects to and from JSON with DSL-JSON. configure registers one
 * ObjectFormatConverter as binder, reader and writer for the class, so IntExpression values
 * handled by that DslJson instance go through it. Writing emits skipNull, arr, val and opr in that
 * order: all four with nulls written out, or only the non-null ones when the DslJson omits
 * defaults. Reading first tries a fast path that expects that same order. At the first name that
 * does not match, it hands over to bindSlow, which accepts any order and skips unknown names.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

import static com.dslplatform.json.JsonWriter.COMMA;
import static com.dslplatform.json.JsonWriter.OBJECT_END;
import static com.dslplatform.json.JsonWriter.OBJECT_START;
import static com.dslplatform.json.JsonWriter.QUOTE;
import static com.dslplatform.json.JsonWriter.SEMI;

public class _IntExpression_DslJsonConverter implements Configuration {
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * A single converter instance serves binding, reading and writing, so its omit-defaults choice
     * comes from the DslJson passed here.
     */
    public void configure(DslJson __dsljson) {
        _IntExpression_DslJsonConverter.ObjectFormatConverter objectConverter = new _IntExpression_DslJsonConverter.ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(IntExpression.class, objectConverter);
        __dsljson.registerReader(IntExpression.class, objectConverter);
        __dsljson.registerWriter(IntExpression.class, objectConverter);
    }

    /**
     * All fields are final and set in the constructor, and the byte arrays are static, so no state
     * changes between calls.
     */
    public static final class ObjectFormatConverter implements FormatConverter<IntExpression>, JsonReader.BindObject<IntExpression> {
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        private final JsonReader.ReadObject<Integer> reader_arr;
        private final JsonWriter.WriteObject<Integer> writer_arr;

        public ObjectFormatConverter(DslJson __dsljson) {
            // When the DslJson omits defaults, this is false and write switches to the minimal
            // form that leaves out null properties.
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            // Elements of arr are read with the nullable int reader and written with the int
            // writer, both of which are applied to each element of the collection.
            this.reader_arr = NumberConverter.NULLABLE_INT_READER;
            this.writer_arr = NumberConverter.INT_WRITER;
        }

        /**
         * The null literal yields null. Otherwise the reader must be sitting on '{', and bind
         * fills a new IntExpression.
         */
        public IntExpression read(JsonReader reader) throws IOException {
            if (reader.wasNull()) {
                return null;
            } else {
                return this.bind(reader, new IntExpression());
            }
        }

        /**
         * The quoted_ prefixes are used by writeContentFull, and every one except skipNull starts
         * with a comma, so skipNull must remain the first property written there. The name_ arrays
         * are bare names, used by writeContentMinimal and to confirm matches while reading.
         */
        private static final byte[] quoted_skipNull = "\"skipNull\":".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] name_skipNull = "skipNull".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_arr = ",\"arr\":".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] name_arr = "arr".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_val = ",\"val\":".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] name_val = "val".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_opr = ",\"opr\":".getBytes(_IntExpression_DslJsonConverter.utf8);
        private static final byte[] name_opr = "opr".getBytes(_IntExpression_DslJsonConverter.utf8);

        public final void write(JsonWriter writer, IntExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(OBJECT_START);
                if (this.alwaysSerialize) {
                    this.writeContentFull(writer, instance);
                    writer.writeByte(OBJECT_END);
                } else if (this.writeContentMinimal(writer, instance)) {
                    writer.getByteBuffer()[writer.size() - 1] = OBJECT_END;
                } else {
                    // No property was written, so the output is just {}.
                    writer.writeByte(OBJECT_END);
                }
            }
        }

        /**
         * Writes all four properties in a fixed order, using the null literal for unset values, so
         * the output always has the same set of keys.
         */
        public void writeContentFull(JsonWriter writer, IntExpression instance) {
            writer.writeAscii(quoted_skipNull);
            if (instance.getSkipNull() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getSkipNull(), writer);
            }

            writer.writeAscii(quoted_arr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getArr(), this.writer_arr);
            }

            writer.writeAscii(quoted_val);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getVal().intValue(), writer);
            }

            writer.writeAscii(quoted_opr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                // The enum constant's name is written between quotes with writeAscii. Reading
                // turns it back through the operator enum converter.
                writer.writeByte(QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(QUOTE);
            }

        }

        /**
         * Each written property ends with a comma, and write depends on that to replace the final
         * byte with '}'. The result tells write whether any such comma exists.
         */
        public boolean writeContentMinimal(JsonWriter writer, IntExpression instance) {
            boolean hasWritten = false;
            if (instance.getSkipNull() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_skipNull);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                BoolConverter.serialize(instance.getSkipNull(), writer);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            if (instance.getArr() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_arr);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                writer.serialize(instance.getArr(), this.writer_arr);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            if (instance.getVal() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_val);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                NumberConverter.serialize(instance.getVal().intValue(), writer);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            if (instance.getOpr() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_opr);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                writer.writeByte(QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(QUOTE);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            return hasWritten;
        }

        /**
         * Requires the current token to be '{'. It steps past it so that bindContent starts on the
         * first name, or on '}' for an empty object.
         */
        public IntExpression bind(JsonReader reader, IntExpression instance) throws IOException {
            if (reader.last() != OBJECT_START) {
                throw reader.newParseError("Expecting '{' for object start");
            } else {
                reader.getNextToken();
                this.bindContent(reader, instance);
                return instance;
            }
        }

        /**
         * Meant for a reader already positioned past '{'. It binds into a new instance instead of
         * one supplied by the caller.
         */
        public IntExpression readContent(JsonReader reader) throws IOException {
            IntExpression instance = new IntExpression();
            this.bindContent(reader, instance);
            return instance;
        }

        public void bindContent(JsonReader reader, IntExpression instance) throws IOException {
            // For an empty object, the instance keeps whatever values it already had.
            if (reader.last() == OBJECT_END) {
                return;
            }
            // The weak hash is a cheap first filter, and wasLastName then compares the exact
            // bytes, so a different name with the same weak hash is not bound as skipNull.
            if (reader.fillNameWeakHash() == 850 && reader.wasLastName(name_skipNull)) {
                reader.getNextToken();
                instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                // After each value the next token must be '}', which ends binding, or ',', which
                // leads to the next name; any other token is a parse error.
                if (reader.getNextToken() == OBJECT_END) {
                    return;
                } else if (reader.last() != COMMA) {
                    throw reader.newParseError("Expecting ',' for other mandatory properties");
                } else {
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(this.reader_arr));
                        if (reader.getNextToken() == OBJECT_END) {
                            return;
                        } else if (reader.last() != COMMA) {
                            throw reader.newParseError("Expecting ',' for other mandatory properties");
                        } else {
                            reader.getNextToken();
                            if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                                reader.getNextToken();
                                instance.setVal(NumberConverter.NULLABLE_INT_READER.read(reader));
                                if (reader.getNextToken() == OBJECT_END) {
                                    return;
                                } else if (reader.last() != COMMA) {
                                    throw reader.newParseError("Expecting ',' for other mandatory properties");
                                } else {
                                    reader.getNextToken();
                                    if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                                        reader.getNextToken();
                                        // A null literal sets opr to null without calling the enum
                                        // converter.
                                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                                        // Properties after opr are handled by bindSlow. The name
                                        // is filled first because bindSlow's first switch inspects
                                        // the hash of a name that has already been read.
                                        if (reader.getNextToken() != OBJECT_END) {
                                            if (reader.last() == COMMA) {
                                                reader.getNextToken();
                                                reader.fillNameWeakHash();
                                                this.bindSlow(reader, instance, 4);
                                            }

                                            // Whether or not bindSlow ran, the object must end
                                            // here.
                                            if (reader.last() != OBJECT_END) {
                                                throw reader.newParseError("Expecting '}' for object end");
                                            }
                                        }

                                    } else {
                                        // Values already bound on the fast path stay set. bindSlow
                                        // starts from the name just filled, and a repeated
                                        // property there overwrites the earlier value.
                                        this.bindSlow(reader, instance, 3);
                                    }
                                }
                            } else {
                                this.bindSlow(reader, instance, 2);
                            }
                        }
                    } else {
                        this.bindSlow(reader, instance, 1);
                    }
                }
            } else {
                this.bindSlow(reader, instance, 0);
            }
        }

        /**
         * Binds the property whose name the caller has already read, then loops over the remaining
         * comma-separated properties. Each case reads one value and advances one token, so last()
         * ends on ',' or '}'. Unknown names have their values skipped, and when a property appears
         * twice the last value wins.
         */
        private void bindSlow(JsonReader reader, IntExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case -23311165:
                    reader.getNextToken();
                    instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(this.reader_arr));
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
            }

            while (reader.last() == COMMA) {
                reader.getNextToken();
                // Inside the loop the name has not been read yet, so fillName reads it and returns
                // the hash that the cases compare against.
                switch (reader.fillName()) {
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(NumberConverter.NULLABLE_INT_READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -1222469624:
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    case -23311165:
                        reader.getNextToken();
                        instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(this.reader_arr));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                }
            }

            // Any token other than '}' after the last property, such as a missing comma, fails
            // here.
            if (reader.last() != OBJECT_END) {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
