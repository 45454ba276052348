package com.galteno.sonspararelaxar.model;

/**
 * Saved state of one track inside a favorite: its id, volume and delay, which holds the position
 * of its volume bar.
 */
public class ToneInfo extends BaseModel {

    private int id;
    private float volume;
    private int delay;
    
    /**
     * A no-argument constructor for Gson deserialization.
     */
    public ToneInfo() {}
    
    public ToneInfo(int id, float volume, int delay) {
        this.id = id;
        this.volume = volume;
        this.delay = delay;
    }
    
    public int getId() {
        return this.id;
    }
    
    public float getVolume() {
        return this.volume;
    }
    
    public int getDelay() {
        return this.delay;
    }
}
