package core.pelviria.job_training;

public class ScoreSummary implements java.io.Serializable {
}
