package com.pelmerix.compass.model.chronicle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Evaluates field-level conditions to determine visibility and dynamic required state.
 *
 * <p>Conditions are a tree of rules ({@link ChronicleFieldCondition}) attached to a
 * field. The first rule in the array that is not referenced by any other rule via
 * {@code conditionIdOperand1/2} is the root — its evaluation result drives the field's
 * visibility and conditional-required state.</p>
 */
public class ChronicleConditionEvaluator {

    /**
     * Evaluation at depth 5 or deeper returns false. The root is depth 0, so at most five nested
     * levels (depths 0 to 4) are evaluated. A cycle of operand references therefore ends as false
     * instead of recursing without end.
     */
    private static final int MAX_RECURSION_DEPTH = 5;

    /**
     * Evaluate all conditions for every field against the current field values.
     * Sets {@link ChronicleField#isVisible} and {@link ChronicleField#isConditionallyRequired}
     * on each field in-place.
     *
     * @param allFields all fields in the current entry/template
     */
    public static void evaluateAll(List<ChronicleField> allFields) {
        for (ChronicleField field : allFields) {
            ChronicleFieldCondition[] conditions = field.conditions;
            if (conditions == null || conditions.length == 0) {
                // No conditions → leave the field untouched
                continue;
            }

            ChronicleFieldCondition rootCondition = findRootCondition(conditions);
            if (rootCondition == null) {
                // All conditions are referenced by others — treat as unconditioned
                field.isVisible = true;
                field.isConditionallyRequired = null;
                continue;
            }

            // The root starts at depth 0. Each AND or OR operand adds one level.
            boolean conditionMet = evaluate(rootCondition, conditions, allFields, 0);

            // Visibility: the root's visibility applies when met, its inverse otherwise
            boolean visible = conditionMet ? rootCondition.visibility : !rootCondition.visibility;
            field.isVisible = visible;

            // Required: the root's required applies when met, its inverse otherwise
            if (conditionMet) {
                field.isConditionallyRequired = rootCondition.required;
            } else {
                // When the condition is not met, required becomes the inverse of the root's flag.
                // For example, a root with required = false makes the field required whenever its
                // rule fails. Once a root exists this value is never null, so it always overrides
                // the base Required.
                field.isConditionallyRequired = !rootCondition.required;
            }
        }
    }

    /**
     * Evaluates a single condition by its condition type
     * (1 = field is, 7 = and, 8 = or).
     *
     * @param condition the condition to evaluate
     * @param conditions all conditions in the array (used for Logical operands)
     * @param allFields all fields (used for FieldIs lookup)
     * @param depth current recursion depth (max 5)
     * @return true if the condition is satisfied
     */
    private static boolean evaluate(ChronicleFieldCondition condition,
                                     ChronicleFieldCondition[] conditions,
                                     List<ChronicleField> allFields,
                                     int depth) {
        // A subtree cut off here counts as false. Under an AND this fails the whole AND. Under an
        // OR only that branch is lost.
        if (depth >= MAX_RECURSION_DEPTH) return false;

        switch (condition.conditionType) {
            case 1:
                return evaluateIsCondition(condition, allFields);

            case 7:
                return evaluateAndCondition(condition, conditions, allFields, depth);

            case 8:
                return evaluateOrCondition(condition, conditions, allFields, depth);

            // Unknown condition types are never met, so the field gets the inverse of the root's
            // visibility and required flags.
            default:
                return false;
        }
    }

    /**
     * Evaluate a "Field Is" leaf condition: is the referenced field's value equal to the target string?
     */
    private static boolean evaluateIsCondition(ChronicleFieldCondition condition, List<ChronicleField> allFields) {
        if (condition.fieldIdConditionOn == null || condition.value == null) return false;

        ChronicleField refField = null;
        for (ChronicleField f : allFields) {
            // The first field with a matching linkingId is used. Fields with a null linkingId can
            // never be targets.
            if (f.linkingId != null && f.linkingId.equals(condition.fieldIdConditionOn)) {
                refField = f;
                break;
            }
        }
        if (refField == null) return false;

        // An unset value is compared as an empty string. The comparison ignores case.
        String actual = refField.Value != null ? refField.Value : "";
        return actual.equalsIgnoreCase(condition.value);
    }

    /**
     * Evaluate an AND logical condition: both operands must be true.
     */
    private static boolean evaluateAndCondition(ChronicleFieldCondition condition,
                                                 ChronicleFieldCondition[] conditions,
                                                 List<ChronicleField> allFields,
                                                 int depth) {
        boolean op1 = false;
        boolean op2 = false;

        if (condition.conditionIdOperand1 != null) {
            ChronicleFieldCondition sub = findConditionById(conditions, condition.conditionIdOperand1);
            // An operand whose id is missing, or is not found in the array, stays false. For AND
            // this always makes the result false.
            if (sub != null) {
                op1 = evaluate(sub, conditions, allFields, depth + 1);
            }
        }

        // Short-circuit: if op1 is already false, skip op2
        if (!op1) return false;

        if (condition.conditionIdOperand2 != null) {
            ChronicleFieldCondition sub = findConditionById(conditions, condition.conditionIdOperand2);
            if (sub != null) {
                op2 = evaluate(sub, conditions, allFields, depth + 1);
            }
        }

        // With op1 true, the AND result is just op2. A missing second operand yields false.
        return op2;
    }

    /**
     * Evaluate an OR logical condition: at least one operand must be true.
     */
    private static boolean evaluateOrCondition(ChronicleFieldCondition condition,
                                                ChronicleFieldCondition[] conditions,
                                                List<ChronicleField> allFields,
                                                int depth) {
        boolean op1 = false;
        boolean op2 = false;

        if (condition.conditionIdOperand1 != null) {
            ChronicleFieldCondition sub = findConditionById(conditions, condition.conditionIdOperand1);
            if (sub != null) {
                op1 = evaluate(sub, conditions, allFields, depth + 1);
            }
        }

        // Short-circuit: if op1 is already true, skip op2
        if (op1) return true;

        if (condition.conditionIdOperand2 != null) {
            ChronicleFieldCondition sub = findConditionById(conditions, condition.conditionIdOperand2);
            if (sub != null) {
                op2 = evaluate(sub, conditions, allFields, depth + 1);
            }
        }

        // With op1 false, the OR result is just op2.
        return op2;
    }

    /**
     * Find the root condition — the one not referenced as an operand by any other condition.
     * If multiple unreferenced exist, use the first one (by array order).
     */
    private static ChronicleFieldCondition findRootCondition(ChronicleFieldCondition[] conditions) {
        // Collect all operand IDs that are referenced
        Set<Integer> referencedIds = new HashSet<>();
        for (ChronicleFieldCondition c : conditions) {
            if (c.conditionIdOperand1 != null) referencedIds.add(c.conditionIdOperand1);
            if (c.conditionIdOperand2 != null) referencedIds.add(c.conditionIdOperand2);
        }

        // Return the first condition not referenced by any other
        for (ChronicleFieldCondition c : conditions) {
            // For example, with A(id 1, operands 2 and 3), B(id 2) and C(id 3), A is the root. A
            // condition that names its own id as an operand can never be the root.
            if (!referencedIds.contains(c.id)) {
                return c;
            }
        }
        // This is reached when every condition is an operand of some other condition, e.g. two
        // conditions that reference each other.
        return null;
    }

    /**
     * Find a condition by its ID from the conditions array.
     */
    private static ChronicleFieldCondition findConditionById(ChronicleFieldCondition[] conditions, int id) {
        for (ChronicleFieldCondition c : conditions) {
            // If ids repeat, the first match in array order wins.
            if (c.id == id) return c;
        }
        return null;
    }
}
