/*
 * Converts InvokeParameter objects, with the two string properties className and name, to and from
 * JSON with DSL-JSON. configure registers one ObjectFormatConverter as binder, reader and writer
 * for the class. write emits both properties with nulls, or only the non-null ones when the
 * DslJson omits defaults. Reading binds className then name on a fast path and falls back to
 * bindSlow, which accepts any order and skips unknown properties, once the order differs.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

import static com.dslplatform.json.JsonWriter.COMMA;
import static com.dslplatform.json.JsonWriter.OBJECT_END;
import static com.dslplatform.json.JsonWriter.OBJECT_START;
import static com.dslplatform.json.JsonWriter.QUOTE;
import static com.dslplatform.json.JsonWriter.SEMI;

public class _InvokeParameter_DslJsonConverter implements Configuration {
    private static final Charset utf8 = Charset.forName("UTF-8");

    public void configure(DslJson __dsljson) {
        _InvokeParameter_DslJsonConverter.ObjectFormatConverter objectConverter = new _InvokeParameter_DslJsonConverter.ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(InvokeParameter.class, objectConverter);
        __dsljson.registerReader(InvokeParameter.class, objectConverter);
        __dsljson.registerWriter(InvokeParameter.class, objectConverter);
    }

    /**
     * All fields are final and set in the constructor, so one instance can handle every read and
     * write for the class.
     */
    public static final class ObjectFormatConverter implements FormatConverter<InvokeParameter>, JsonReader.BindObject<InvokeParameter> {
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;

        public ObjectFormatConverter(DslJson __dsljson) {
            // When the DslJson omits defaults this is false, and null className or name values are
            // left out of the output.
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
        }

        /**
         * The null literal yields null. Otherwise the reader must be on '{', and bind fills a new
         * InvokeParameter.
         */
        public InvokeParameter read(JsonReader reader) throws IOException {
            if (reader.wasNull()) {
                return null;
            } else {
                return this.bind(reader, new InvokeParameter());
            }
        }

        /**
         * quoted_className has no leading comma because it is always written first by
         * writeContentFull, and quoted_name adds the separating comma. The bare name_ arrays serve
         * writeContentMinimal and name checks while reading.
         */
        private static final byte[] quoted_className = "\"className\":".getBytes(_InvokeParameter_DslJsonConverter.utf8);
        private static final byte[] name_className = "className".getBytes(_InvokeParameter_DslJsonConverter.utf8);
        private static final byte[] quoted_name = ",\"name\":".getBytes(_InvokeParameter_DslJsonConverter.utf8);
        private static final byte[] name_name = "name".getBytes(_InvokeParameter_DslJsonConverter.utf8);

        public final void write(JsonWriter writer, InvokeParameter instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(OBJECT_START);
                if (this.alwaysSerialize) {
                    this.writeContentFull(writer, instance);
                    writer.writeByte(OBJECT_END);
                } else if (this.writeContentMinimal(writer, instance)) {
                    // The last property written ends with a comma, and replacing that byte closes
                    // the object. For example, with only name set to "x", the buffer holds
                    // {"name":"x", and this turns it into {"name":"x"}.
                    writer.getByteBuffer()[writer.size() - 1] = OBJECT_END;
                } else {
                    // Neither property was set, so the output is {}.
                    writer.writeByte(OBJECT_END);
                }
            }
        }

        /**
         * Always writes both keys in this order, using the null literal for unset values.
         */
        public void writeContentFull(JsonWriter writer, InvokeParameter instance) {
            writer.writeAscii(quoted_className);
            if (instance.getClassName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getClassName(), writer);
            }

            writer.writeAscii(quoted_name);
            if (instance.getName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getName(), writer);
            }

        }

        /**
         * Each property written ends with a comma. The result tells write whether there is a
         * trailing comma to overwrite.
         */
        public boolean writeContentMinimal(JsonWriter writer, InvokeParameter instance) {
            boolean hasWritten = false;
            if (instance.getClassName() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_className);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                StringConverter.serialize(instance.getClassName(), writer);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            if (instance.getName() != null) {
                writer.writeByte(QUOTE);
                writer.writeAscii(name_name);
                writer.writeByte(QUOTE);
                writer.writeByte(SEMI);
                StringConverter.serialize(instance.getName(), writer);
                writer.writeByte(COMMA);
                hasWritten = true;
            }

            return hasWritten;
        }

        /**
         * Requires the current token to be '{' and steps past it before binding the content.
         */
        public InvokeParameter bind(JsonReader reader, InvokeParameter instance) throws IOException {
            if (reader.last() != OBJECT_START) {
                throw reader.newParseError("Expecting '{' for object start");
            } else {
                reader.getNextToken();
                this.bindContent(reader, instance);
                return instance;
            }
        }

        /**
         * Assumes the reader is already past '{' and binds into a new instance.
         */
        public InvokeParameter readContent(JsonReader reader) throws IOException {
            InvokeParameter instance = new InvokeParameter();
            this.bindContent(reader, instance);
            return instance;
        }

        public void bindContent(JsonReader reader, InvokeParameter instance) throws IOException {
            // An empty object leaves both properties as the instance already had them.
            if (reader.last() == '}') {
                return;
            }
            // The weak-hash test filters cheaply, and wasLastName confirms the exact bytes before
            // the value is bound to className.
            if (reader.fillNameWeakHash() == 919 && reader.wasLastName(name_className)) {
                reader.getNextToken();
                instance.setClassName(StringConverter.READER.read(reader));
                // A value must be followed by '}' or ','; anything else raises a parse error.
                if (reader.getNextToken() == OBJECT_END) {
                    return;
                } else if (reader.last() != COMMA) {
                    throw reader.newParseError("Expecting ',' for other mandatory properties");
                } else {
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 417 && reader.wasLastName(name_name)) {
                        reader.getNextToken();
                        instance.setName(StringConverter.READER.read(reader));
                        // Properties after name go to bindSlow. Their name is filled first because
                        // bindSlow's first switch reads the hash of an already-read name.
                        if (reader.getNextToken() != OBJECT_END) {
                            if (reader.last() == COMMA) {
                                reader.getNextToken();
                                reader.fillNameWeakHash();
                                this.bindSlow(reader, instance, 2);
                            }

                            if (reader.last() != OBJECT_END) {
                                throw reader.newParseError("Expecting '}' for object end");
                            }
                        }

                    } else {
                        // The second name was not name, so bindSlow handles it. The className
                        // already bound is kept unless that property appears again.
                        this.bindSlow(reader, instance, 1);
                    }
                }
            } else {
                this.bindSlow(reader, instance, 0);
            }
        }

        /**
         * Binds the already-read property, then each further comma-separated one. Each case leaves
         * last() on ',' or '}'. Unknown names have their values skipped, and a repeated property
         * keeps its last value.
         */
        private void bindSlow(JsonReader reader, InvokeParameter instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -1925595674:
                    reader.getNextToken();
                    instance.setName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -193373476:
                    reader.getNextToken();
                    instance.setClassName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
            }

            while (reader.last() == COMMA) {
                reader.getNextToken();
                // Inside the loop the name is still unread, so fillName reads it and returns the
                // hash matched by the cases.
                switch (reader.fillName()) {
                    case -1925595674:
                        reader.getNextToken();
                        instance.setName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -193373476:
                        reader.getNextToken();
                        instance.setClassName(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                }
            }

            // The object must close after the last property, so a missing comma or stray token
            // fails here.
            if (reader.last() != OBJECT_END) {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
