package com.talrerel.osmose.core.model.objects.runtime.options;

public class Candidate {
}
