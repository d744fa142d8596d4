/*
 * Process-wide singleton that tracks the current registration step and picks the next screen.
 * There are two fixed five-screen orders, chosen by hasSchool. nextRegister(Class) finds the class
 * by simple name and returns the one after it, setting currentStep to that screen's 1-based
 * position. The int and no-argument versions first map a step number to a class in the same order,
 * then advance from it.
 */
package dy.activity.register;

public class RegisterHelper {

    private static RegisterHelper instance;
    private int currentStep;
    /**
     * IntentionActivity is third in both orders; only education and work experience swap places.
     */
    private Class[] schoolFlow = new Class[]{BaseInfoActivity.class, EducationActivity.class, IntentionActivity.class, WorkExpActivity.class, SelfEvaluationActivity.class};
    private Class[] nonSchoolFlow = new Class[]{BaseInfoActivity.class, WorkExpActivity.class, IntentionActivity.class, EducationActivity.class, SelfEvaluationActivity.class};

    private boolean hasSchool = false;

    public static RegisterHelper getHelper() {
        if (instance == null) {
            instance = new RegisterHelper();
        }
        return instance;
    }

    private RegisterHelper() {
        currentStep = 1;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrnetStep(int step) {
        currentStep = step;
    }

    public void back() {
        currentStep--;
    }

    public void setSchool(boolean hasSchool) {
        this.hasSchool = hasSchool;
    }

    /**
     * Example: step 2 in the non-school order maps to WorkExpActivity, so the call returns
     * IntentionActivity and sets the step to 3.
     */
    public Class nextRegister(int step) {
        currentStep = step;
        int size = currentStep - 1;
        if (size < 0) {
            return BaseInfoActivity.class;
        }
        Class clz;
        if (hasSchool) {
            clz = schoolFlow[size];
        } else {
            clz = nonSchoolFlow[size];
        }
        return nextRegister(clz);
    }

    public Class nextRegister(Class clz) {
        if (hasSchool) {
            return nextInSchoolFlow(clz);
        } else {
            return nextInNonSchoolFlow(clz);
        }
    }

    public Class nextRegister() {
        int size = currentStep - 1;
        if (size < 0) {
            currentStep = 1;
            return BaseInfoActivity.class;
        }
        Class clz;
        if (hasSchool) {
            clz = schoolFlow[size];
        } else {
            clz = nonSchoolFlow[size];
        }
        return nextRegister(clz);
    }

    private Class nextInSchoolFlow(Class clz) {
        String sourceName = clz.getSimpleName();
        for (int i = 0; i < schoolFlow.length; i++) {
            if (sourceName.equals(schoolFlow[i].getSimpleName())) {
                // Example: in the school order IntentionActivity is index 2, so currentStep
                // becomes 4 and WorkExpActivity is returned.
                currentStep = i + 2;
                return schoolFlow[i + 1];
            }
        }
        return null;
    }

    private Class nextInNonSchoolFlow(Class clz) {
        String sourceName = clz.getSimpleName();
        for (int i = 0; i < nonSchoolFlow.length; i++) {
            if (sourceName.equals(nonSchoolFlow[i].getSimpleName())) {
                currentStep = i + 2;
                return nonSchoolFlow[i + 1];
            }
        }
        return null;
    }
}
