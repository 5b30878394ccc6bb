/*
 * Stand-in for the AMap SDK (route search): one ride path, made of steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class RidePath {

    private final List<RideStep> steps;
    private final float distance;

    RidePath(List<RideStep> steps, float distance) {
        this.steps = steps;
        this.distance = distance;
    }

    public List<RideStep> getSteps() {
        return steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }
}
