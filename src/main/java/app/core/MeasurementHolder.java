/*
 * Holds one measurement service object that is given at construction and kept in a final field.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzx;

public class MeasurementHolder {
    public final zzx measurementService;

    public MeasurementHolder(zzx measurementService) {
        this.measurementService = measurementService;
    }
}
