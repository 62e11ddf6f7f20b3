package com.BeldeRa.Overlay.gpuImagePlusHelper;

import java.util.Locale;

/**
 * One step of the GPU renderer's config chain. A filter keeps a fixed config and its value is its
 * intensity (0..1). An adjust effect keeps a format string (e.g. "@adjust brightness %.3f") that
 * getConfig fills with the current value.
 */
public class Effect {
    public String name;
    public int preRes;
    public boolean isFilter;
    /** The effect is a chain step of its own whose value the seek bar sets. */
    public boolean applyFilterIndex;
    public float value, defaultValue, min, max;
    private String config;

    public Effect(String name, int preRes, String config) {
        this.name = name;
        this.preRes = preRes;
        this.config = config;
        isFilter = true;
        min = 0f;
        max = 1f;
        value = defaultValue = 1f;
    }

    public Effect(String name, int preRes, String config, float min, float max, float defaultValue) {
        this.name = name;
        this.preRes = preRes;
        this.config = config;
        this.min = min;
        this.max = max;
        value = this.defaultValue = defaultValue;
        applyFilterIndex = true;
    }

    public String getConfig() {
        if (isFilter || config == null) return config;
        return String.format(Locale.US, config, value);
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void reset() {
        value = defaultValue;
    }
}
