package core.pelviria.job_training_new;

public class DropdownResult  {
}
