/*
 * Converts the next JSON value into a PointF whose coordinates are multiplied by scale. Two token
 * kinds go to JsonUtils.readPoint, a third is read here as two consecutive numbers, and any other
 * kind raises IllegalArgumentException naming the token.
 */
package app.json.adapter;

import android.graphics.PointF;

import com.google.gson.JsonParseException;
import json.JsonReader;


public final class PointFJsonAdapter implements JsonAdapter {
   public static final PointFJsonAdapter INSTANCE = new PointFJsonAdapter();

   @Override
   public final Object parse(JsonReader reader, float scale) throws JsonParseException {
      PointF point;
      int token = reader.peek();
      if (token == 1) {
         point = JsonUtils.readPoint(reader, scale);
      } else if (token == 3) {
         point = JsonUtils.readPoint(reader, scale);
      } else {
         if (token != 7) {
            StringBuilder message = new StringBuilder();
            message.append("Cannot convert json to point. Next token is ");
            message.append(JsonReader.tokenName(token));
            throw new IllegalArgumentException(message.toString());
         }

         // Each double is cast to float and then multiplied by scale, so values 2 and 3 with scale
         // 1.5 give (3.0, 4.5).
         point = new PointF((float)reader.nextDouble() * scale, (float)reader.nextDouble() * scale);

         // Skip any values after the two coordinates.
         while(reader.hasNext()) {
            reader.skipValue();
         }
      }

      return point;
   }
}
