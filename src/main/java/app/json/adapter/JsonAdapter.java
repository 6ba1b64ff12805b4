package app.json.adapter;

import json.JsonReader;

/** Parses one value from JSON, scaling its sizes. */
public interface JsonAdapter {
    Object parse(JsonReader reader, float scale);
}
