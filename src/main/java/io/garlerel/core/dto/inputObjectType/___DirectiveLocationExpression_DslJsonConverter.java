/*
 * Converts __DirectiveLocationExpression objects to and from JSON objects with the properties arr,
 * val and opr, for DslJson. configure builds one ObjectFormatConverter and registers it as binder,
 * reader and writer for the type. Writing goes through write, which picks writeContentFull or
 * writeContentMinimal from the DslJson omitDefaults setting. Reading goes from read to bind to
 * bindContent. bindContent takes a fast path while properties come in the order arr, val, opr, and
 * hands off to bindSlow at the first name out of that order.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;
import io.garlerel.core.dto.enumType.__DirectiveLocation;
import io.garlerel.core.dto.enumType.___DirectiveLocation_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class ___DirectiveLocationExpression_DslJsonConverter implements Configuration {
    
    private final static Charset utf8 = Charset.forName("UTF-8");
    
    @Override
    public void configure(DslJson __dsljson) {
        // One converter instance serves all three registrations, so the arr reader and writer
        // looked up in its constructor are shared by reading and writing.
        io.garlerel.core.dto.inputObjectType.___DirectiveLocationExpression_DslJsonConverter.ObjectFormatConverter objectConverter = new io.garlerel.core.dto.inputObjectType.___DirectiveLocationExpression_DslJsonConverter.ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(__DirectiveLocationExpression.class, objectConverter);
        __dsljson.registerReader(__DirectiveLocationExpression.class, objectConverter);
        __dsljson.registerWriter(__DirectiveLocationExpression.class, objectConverter);
    }
    
    public final static class ObjectFormatConverter implements FormatConverter<__DirectiveLocationExpression>, JsonReader.BindObject<__DirectiveLocationExpression> {
    
        /**
         * Fixed at construction. When true, every property is written, with nulls as JSON null.
         * When false, null properties are left out.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
    
        /**
         * Element reader and writer for the arr collection, taken once from the DslJson instance
         * when the converter is built, so they reflect the registrations present at that moment.
         */
        private final JsonReader.ReadObject<__DirectiveLocation> arrReader;
        private final JsonWriter.WriteObject<__DirectiveLocation> arrWriter;
        
        public ObjectFormatConverter(DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.arrReader = __dsljson.tryFindReader(__DirectiveLocation.class);
            this.arrWriter = __dsljson.tryFindWriter(__DirectiveLocation.class);
        }
    
        @Override
        public __DirectiveLocationExpression read(JsonReader reader) throws IOException {
            // A JSON null token yields a null object, not an empty instance.
            if (reader.wasNull()) {
                return null;
            }
            __DirectiveLocationExpression instance = new __DirectiveLocationExpression();
            return bind(reader, instance);
        }
    
        /**
         * Pre-encoded property fragments. The quoted forms include the colon, and those for val
         * and opr also carry a leading comma, because writeContentFull always writes arr first.
         * The bare names serve minimal writing and name matching while reading.
         */
        private final static byte[] quotedArr = "\"arr\":".getBytes(utf8);
        private final static byte[] nameArr = "arr".getBytes(utf8);
        private final static byte[] quotedVal = ",\"val\":".getBytes(utf8);
        private final static byte[] nameVal = "val".getBytes(utf8);
        private final static byte[] quotedOpr = ",\"opr\":".getBytes(utf8);
        private final static byte[] nameOpr = "opr".getBytes(utf8);
    
        public final void write(com.dslplatform.json.JsonWriter writer, __DirectiveLocationExpression instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
        
            writer.writeByte(JsonWriter.OBJECT_START);
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else {
                // Minimal content leaves a comma after its last property, and that byte is
                // overwritten with the closing brace. For example, with only val set the buffer
                // holds {"val":"...", and its final comma becomes }. When nothing was written only
                // { is present, so a brace is appended instead, giving {}.
                if (writeContentMinimal(writer, instance)) {
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }
    
        /**
         * Always emits all three properties in the fixed order arr, val, opr, with JSON null for a
         * missing value, so the output shape does not depend on which fields are set.
         */
        @Override
        public final void writeContentFull(JsonWriter writer, __DirectiveLocationExpression instance) {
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
         * Writes only non-null properties, each followed by a comma. It returns whether any was
         * written, so that write knows whether there is a trailing comma to replace.
         */
        @Override
        public final boolean writeContentMinimal(JsonWriter writer, __DirectiveLocationExpression instance) {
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
        public __DirectiveLocationExpression bind(JsonReader reader, __DirectiveLocationExpression instance) throws IOException {
            // bind needs the reader positioned on the opening brace, and moves to the first token
            // inside before binding the content.
            if (reader.last() != '{')
                throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }
        
        /**
         * Unlike bind, this expects the opening brace to be consumed already, and it always fills
         * a fresh instance.
         */
        @Override
        public __DirectiveLocationExpression readContent(JsonReader reader) throws IOException {
            __DirectiveLocationExpression instance = new __DirectiveLocationExpression();
            bindContent(reader, instance);
            return instance;
        }
        
        /**
         * Properties absent from the input leave the instance's existing values untouched, and an
         * empty body returns at once.
         */
        public void bindContent(JsonReader reader, __DirectiveLocationExpression instance) throws IOException {
            if (reader.last() == '}') return;
            // The name is first compared with a precomputed weak hash and then confirmed byte by
            // byte against nameArr. Any other name, including a known one in another position,
            // goes to bindSlow, which resumes with that name already read.
            if (reader.fillNameWeakHash() != 325 || !reader.wasLastName(nameArr)) {
                bindSlow(reader, instance, 0);
                return;
            }
            reader.getNextToken();
            instance.setArr(reader.readCollection(arrReader));
            // After each value, the next token either closes the object, which ends binding early,
            // or must be a comma.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',')
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();
            if (reader.fillNameWeakHash() != 323 || !reader.wasLastName(nameVal)) {
                bindSlow(reader, instance, 1);
                return;
            }
            reader.getNextToken();
            // A JSON null for val is stored as null instead of reaching the enum reader.
            instance.setVal(reader.wasNull() ? null : ___DirectiveLocation_DslJsonConverter.EnumConverter.readStatic(reader));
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
            // Properties after opr, such as a repeated or unknown name, are left to bindSlow.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 3);
            }
            if (reader.last() != '}')
                throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Order-independent binding. The first switch handles the name the caller already read,
         * using its stored hash, and the loop then reads each following name with fillName. A name
         * seen twice is set twice, so the later value wins, and values under unmatched names are
         * skipped. For example, {"val":...,"arr":[...]} fails the fast check at its first name, so
         * val is set here and arr in the loop.
         */
        private void bindSlow(JsonReader reader, __DirectiveLocationExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : ___DirectiveLocation_DslJsonConverter.EnumConverter.readStatic(reader));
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
            // Runs while a comma follows the previous value; any other token ends the loop and
            // must then be the closing brace.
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
                        instance.setVal(reader.wasNull() ? null : ___DirectiveLocation_DslJsonConverter.EnumConverter.readStatic(reader));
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
