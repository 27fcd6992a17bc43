/*
 * Reads and writes __TypeKindExpression objects as JSON objects with arr, val and opr properties
 * through DslJson. configure registers a single ObjectFormatConverter for the type as binder,
 * reader and writer. write emits either all properties or only non-null ones, depending on
 * omitDefaults. Reading goes from read to bind to bindContent, which expects arr, val, opr in that
 * order and falls back to bindSlow once a name breaks that order. The val and opr enum values are
 * parsed by the EnumConverter classes of ___TypeKind_DslJsonConverter and
 * _Operator_DslJsonConverter.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;
import io.garlerel.core.dto.enumType.__TypeKind;
import io.garlerel.core.dto.enumType.___TypeKind_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class ___TypeKindExpression_DslJsonConverter implements Configuration {
    
    private final static Charset utf8 = Charset.forName("UTF-8");
    
    @Override
    public void configure(DslJson __dsljson) {
        // The same instance is registered three times, so binding, reading and writing all use the
        // arr element reader and writer it resolved in its constructor.
        io.garlerel.core.dto.inputObjectType.___TypeKindExpression_DslJsonConverter.ObjectFormatConverter objectConverter = new io.garlerel.core.dto.inputObjectType.___TypeKindExpression_DslJsonConverter.ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(__TypeKindExpression.class, objectConverter);
        __dsljson.registerReader(__TypeKindExpression.class, objectConverter);
        __dsljson.registerWriter(__TypeKindExpression.class, objectConverter);
    }
    
    public final static class ObjectFormatConverter implements FormatConverter<__TypeKindExpression>, JsonReader.BindObject<__TypeKindExpression> {
    
        /**
         * Derived from the DslJson instance passed in. True selects writeContentFull; false
         * selects writeContentMinimal, which omits nulls.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
    
        /**
         * Looked up for __TypeKind elements once, at construction, and used for reading and
         * serializing the arr collection.
         */
        private final JsonReader.ReadObject<__TypeKind> arrReader;
        private final JsonWriter.WriteObject<__TypeKind> arrWriter;
        
        public ObjectFormatConverter(DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.arrReader = __dsljson.tryFindReader(__TypeKind.class);
            this.arrWriter = __dsljson.tryFindWriter(__TypeKind.class);
        }
    
        @Override
        public __TypeKindExpression read(JsonReader reader) throws IOException {
            // A JSON null becomes a null result before any instance is created.
            if (reader.wasNull()) {
                return null;
            }
            __TypeKindExpression instance = new __TypeKindExpression();
            return bind(reader, instance);
        }
    
        /**
         * Byte fragments prepared once. The quoted val and opr forms start with a comma because
         * they always follow arr in full output, while the bare names are used both for minimal
         * output and to confirm names when reading.
         */
        private final static byte[] quotedArr = "\"arr\":".getBytes(utf8);
        private final static byte[] nameArr = "arr".getBytes(utf8);
        private final static byte[] quotedVal = ",\"val\":".getBytes(utf8);
        private final static byte[] nameVal = "val".getBytes(utf8);
        private final static byte[] quotedOpr = ",\"opr\":".getBytes(utf8);
        private final static byte[] nameOpr = "opr".getBytes(utf8);
    
        public final void write(com.dslplatform.json.JsonWriter writer, __TypeKindExpression instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
        
            writer.writeByte(JsonWriter.OBJECT_START);
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else {
                // Each property written minimally ends in a comma, so when at least one was
                // written the last buffer byte is replaced by the closing brace. With only opr
                // set, {"opr":"...", becomes {"opr":"..."}. With nothing set, { gets a brace
                // appended, giving {}.
                if (writeContentMinimal(writer, instance)) {
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }
    
        /**
         * Writes arr, val and opr in that fixed order every time, using JSON null for absent
         * values.
         */
        @Override
        public final void writeContentFull(JsonWriter writer, __TypeKindExpression instance) {
            writer.writeAscii(quotedArr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getArr(), arrWriter);
            }
            writer.writeAscii(quotedVal);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                    writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quotedOpr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                    writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }
    
        /**
         * Emits each non-null property followed by a comma. The boolean result tells write whether
         * a trailing comma exists.
         */
        @Override
        public final boolean writeContentMinimal(JsonWriter writer, __TypeKindExpression instance) {
            boolean hasWritten = false;
            if (instance.getArr() != null) {
                writer.writeByte(JsonWriter.QUOTE); 
                writer.writeAscii(nameArr); 
                writer.writeByte(JsonWriter.QUOTE); 
                writer.writeByte(JsonWriter.SEMI); 
                writer.serialize(instance.getArr(), arrWriter);
                writer.writeByte(JsonWriter.COMMA); 
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte(JsonWriter.QUOTE); 
                writer.writeAscii(nameVal); 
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
                writer.writeAscii(nameOpr); 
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
        
        @Override
        public __TypeKindExpression bind(JsonReader reader, __TypeKindExpression instance) throws IOException {
            // The reader must be on the opening brace. It is stepped past before the body is
            // bound.
            if (reader.last() != '{')
                throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }
        
        /**
         * Expects the reader to be inside the object already, past the brace, and binds into a new
         * instance.
         */
        @Override
        public __TypeKindExpression readContent(JsonReader reader) throws IOException {
            __TypeKindExpression instance = new __TypeKindExpression();
            bindContent(reader, instance);
            return instance;
        }
        
        /**
         * Leaves fields unchanged for properties the input does not contain. On an empty body it
         * returns immediately.
         */
        public void bindContent(JsonReader reader, __TypeKindExpression instance) throws IOException {
            if (reader.last() == '}') return;
            // Each expected name is matched by its weak hash and then by its exact bytes. A
            // mismatch hands the already-read name to bindSlow with the current position.
            if (reader.fillNameWeakHash() != 325 || !reader.wasLastName(nameArr)) {
                bindSlow(reader, instance, 0);
                return;
            }
            reader.getNextToken();
            instance.setArr(reader.readCollection(arrReader));
            // A closing brace here ends the object after arr. Otherwise a comma is required before
            // the next property.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() != 323 || !reader.wasLastName(nameVal)) {
                bindSlow(reader, instance, 1);
                return;
            }
            reader.getNextToken();
            // Null is checked first, so only non-null tokens are parsed as __TypeKind.
            instance.setVal(reader.wasNull() ? null : ___TypeKind_DslJsonConverter.EnumConverter.readStatic(reader));
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() != 337 || !reader.wasLastName(nameOpr)) {
                bindSlow(reader, instance, 2);
                return;
            }
            reader.getNextToken();
            instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            if (reader.getNextToken() == '}') return;
            // Any further property after opr is read by bindSlow, which also covers duplicates of
            // earlier names.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 3);
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Binds properties in any order. The first switch dispatches on the hash of the name the
         * caller already filled, and the loop reads later names with fillName. Repeated names
         * overwrite earlier values, and values of names matching no case are skipped. For example,
         * {"opr":...,"val":...} leaves the fast path at its first name, so opr is set here and val
         * inside the loop.
         */
        private void bindSlow(JsonReader reader, __TypeKindExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : ___TypeKind_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
            }
            // Keeps consuming properties while commas follow. The token that stops the loop has to
            // be the closing brace, otherwise a parse error is thrown.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(arrReader));
                        reader.getNextToken();
                        break;
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(reader.wasNull() ? null : ___TypeKind_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    case -1222469624:
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    default: // skip
                        reader.getNextToken();
                        reader.skip();
                }
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
