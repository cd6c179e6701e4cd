package core.pelviria.job_training;

public class PerformanceItem implements java.io.Serializable {
}
